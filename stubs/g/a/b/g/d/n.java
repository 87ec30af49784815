// Stand-in for Apache POI's POIFSFileSystem (obfuscated name g.a.b.g.d.n): the OLE2 container an .xls is stored in.
package g.a.b.g.d;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.poi.poifs.filesystem.POIFSFileSystem;

public class n {
    public final POIFSFileSystem fs = new POIFSFileSystem();

    /** Writes the file system to the stream. */
    public void a(OutputStream stream) throws IOException {
        fs.writeFilesystem(stream);
    }

    public void close() throws IOException {
        fs.close();
    }
}
