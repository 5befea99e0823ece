/*
 * Static helpers over the platform: images from bytes, class-path resources, a store kept as one
 * record, and one shared Random.
 */
package unnamed;

import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

// images, resources, records and random numbers

public final class MathUtil {

    private static Random rnd = new Random();

    public static Image createImage(byte[] data) {
        return Image.createImage(data, 0, data.length);
    }

    public static InputStream openResource(String path) {
        return MathUtil.class.getResourceAsStream(path);
    }

    // keeps the bytes as the one record of the named store
    public static void saveRecord(String name, byte[] data) throws Exception {
        // Passing true creates the store if it is absent; the first record added gets id 1, which
        // is why later saves overwrite record 1.
        RecordStore store = RecordStore.openRecordStore(name, true);
        if (store.getNumRecords() == 0) {
            store.addRecord(data, 0, data.length);
        } else {
            store.setRecord(1, data, 0, data.length);
        }
        store.closeRecordStore();
    }

    // 0 to n - 1
    public static int nextInt(int n) {
        return rnd.nextInt(n);
    }

    public static int random(int n) {
        return nextInt(n);
    }

    /**
     * Both ends are included: low 3 and high 5 give 3 plus 0 to 2, so 3 to 5; high below low
     * leaves n at zero or less, which Random rejects.
     */
    public static int randomBetween(int low, int high) {
        return low + nextInt(high - low + 1);
    }
}
