package app.result;

/**
 * An event that holds only a type code chosen by the caller and tested through TypedResult.
 */
public class MediaDownloadEvent extends TypedResult {
    public MediaDownloadEvent(int type) {
        super(type);
    }
}
