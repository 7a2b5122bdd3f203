package unnamed;

import android.content.Context;
import android.content.res.AssetManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * Reads an integer index from the "kms_eula.index" asset once and caches it for the process.
 */
public class EulaIndexReader {
	private static int eulaIndex = 0;
	private static boolean loaded = false;

	public static int getEulaIndex(Context context) {
		// Double-checked lazy load. On a failed read, loaded stays false, so the next call tries
		// again and 0 is returned in the meantime.
		if (loaded) {
			return eulaIndex;
		} else {
			synchronized (EulaIndexReader.class) {
				if (loaded) {
					return eulaIndex;
				}
				try {
					AssetManager assetManager = context.getAssets();
					InputStream in = assetManager.open("kms_eula.index");
					BufferedReader reader = new BufferedReader(new InputStreamReader(in));
					// Only the first line is parsed. A missing line or a non-numeric line leaves
					// eulaIndex unchanged.
					eulaIndex = Integer.valueOf(reader.readLine());
					loaded = true;
				} catch (IOException e) {
					e.printStackTrace();
				} catch (NumberFormatException e2) {
					e2.printStackTrace();
				}
			}
			return eulaIndex;
		}
	}
}
