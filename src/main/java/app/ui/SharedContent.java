/*
 * Carries one shared item to the page as four strings; Shared.readSharedUri sets tipo to "testo"
 * for text/ types and "file" for every other type.
 */
package app.ui;

/**
 * What was shared, as the page receives it: its tipo ("testo" or "file"), name, MIME type and
 * data (the text, or the bytes in Base64).
 */
public final class SharedContent {
    public final String type;
    public final String name;
    public final String mime;
    public final String data;

    public SharedContent(String type, String name, String mime, String data) {
        this.type = type;
        this.name = name;
        this.mime = mime;
        this.data = data;
    }
}
