/*
 * Pairs a Photo or Video type with a URL string, both set once in the constructor.
 */
package li.com.bobsonclinic.data;

public class BOBGalleryItem {
    public enum BOBGalleryType{
        Photo,
        Video
    }

    private BOBGalleryType type;
    private String url;

    public BOBGalleryItem(BOBGalleryType type, String url){
        this.type = type;
        this.url = url;
    }
}
