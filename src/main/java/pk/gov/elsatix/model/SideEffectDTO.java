/*
 * Read-only id and title pair, listed in DownloadResponse.sideEffectList.
 */
package pk.gov.elsatix.model;

public class SideEffectDTO {

    public String id;
    public String title;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
