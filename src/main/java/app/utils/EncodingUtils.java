package app.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

public class EncodingUtils {

    public static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
        gzipOutputStream.write(data);
        // close() writes the gzip trailer, so the bytes are read only after it.
        gzipOutputStream.close();
        return byteArrayOutputStream.toByteArray();
    }
}
