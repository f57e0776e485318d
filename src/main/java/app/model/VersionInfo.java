package app.model;

/**
 * The newest app version the update server offers: its number, the web service it needs, whether
 * it must be installed and whether to ask, where to fetch it and what changed.
 */
public final class VersionInfo {
    public int version;
    public int webservice;
    public boolean forceUpdate;
    public boolean showDialog;
    public String updateUrl = "";
    public String releaseNotes = "";
}
