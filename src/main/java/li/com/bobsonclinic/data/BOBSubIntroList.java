package li.com.bobsonclinic.data;

/**
 * Id of one sub-intro in a category's sub-intro list.
 */
public class BOBSubIntroList extends BOBIntroList {
}
