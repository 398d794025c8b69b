// Working stand-in for the app's backend (stubs/server): one file part of a multipart upload.
package server;

/** A multipart file part: its form field name, the file name it was sent with, its type and bytes. */
public class Upload {
    public final String field;
    public final String fileName;
    public final String contentType;
    public final byte[] bytes;

    public Upload(String field, String fileName, String contentType, byte[] bytes) {
        this.field = field;
        this.fileName = fileName;
        this.contentType = contentType;
        this.bytes = bytes;
    }

    public String field() {
        return field;
    }

    public String fileName() {
        return fileName;
    }

    public String contentType() {
        return contentType;
    }

    public byte[] bytes() {
        return bytes;
    }
}
