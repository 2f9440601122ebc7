package li.com.bobsonclinic.data;

/**
 * Sub-intro page of a category: the same fields as an intro page (id, content entry path,
 * stylesheet path and title).
 */
public class BOBSubIntro extends BOBIntro {
}
