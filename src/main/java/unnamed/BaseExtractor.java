/*
 * Runs ServiceStarter.start until one call succeeds, serialized by a class-level lock and
 * remembered in a static flag.
 */
package unnamed;

import android.content.Context;

import java.io.IOException;

public final class BaseExtractor {
	private static volatile boolean basesExtracted = false;

	public synchronized static void extractBases(Context context, StreamSource contentServicer, String pathToDemoLibrary) {
		if (!basesExtracted) {
			try{
				ServiceStarter.getInstance().start(context, contentServicer, pathToDemoLibrary);
			}catch(IOException e){
				throw new RuntimeException("Failed to extract bases", e);	
			}
			// The flag is set only after start returns, so an IOException leaves it false and a
			// later call tries again.
			basesExtracted = true;
		}
	}
}
