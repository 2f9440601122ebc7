/*
 * Pairs a file path with a time in milliseconds, both public fields.
 */
package li.com.bobsonclinic.data.local;

public class AlbumData {
    public String path;
    public long time;

    public AlbumData(String path, long timeMilli) {
        this.path = path;
        time = timeMilli;
    }
}
