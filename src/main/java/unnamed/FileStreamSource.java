/*
 * Opens a data file in the app's private directory and hands the stream to a StreamConsumer,
 * closing it afterwards. The file name is taken from fileNames at position index.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

public final class FileStreamSource implements StreamSource {
    private static final String[] fileNames = new String[]{"wcs.dat", "wes.dat", "wss.dat", "secsms.dat", "sdk.dat", "as.dat"};
    private final Context context;
    private int index;

    public FileStreamSource(Context context, int index) {
        this.context = context;
        this.index = 4;
    }

    public final void read(StreamConsumer streamConsumer) throws IOException {
        File dir = this.context.getDir("", Context.MODE_PRIVATE);
        File file = new File(dir, fileNames[this.index]);
        FileInputStream stream;
        try {
            stream = new FileInputStream(file);
        }catch(FileNotFoundException e){
            // A missing file is created empty, so the consumer gets an empty stream instead of an
            // exception.
            file.createNewFile();
            stream = new FileInputStream(file);
        }
        try {
            streamConsumer.consume(stream);
        } finally {
            // Closing in finally releases the stream even if consume throws.
            stream.close();
        }
    }

}
