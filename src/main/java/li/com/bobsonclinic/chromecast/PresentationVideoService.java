/*
 * Declares a class with no fields or methods.
 */
package li.com.bobsonclinic.chromecast;

public class PresentationVideoService {

}
