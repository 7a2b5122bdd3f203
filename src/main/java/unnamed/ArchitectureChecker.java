/*
 * Reports whether the ABI detected at call time is one of the entries in legacyArchs.
 */
package unnamed;

import com.evvania.kmsshared.utils.Architecture;
import com.evvania.kmsshared.utils.ARCH_ABI;

public final class ArchitectureChecker {

    /**
     * Adding an ABI to this array is enough to make isLegacyArch return true for it.
     */
    private static final ARCH_ABI[] legacyArchs = new ARCH_ABI[] { ARCH_ABI.Mips, ARCH_ABI.Power };

	public static boolean isLegacyArch() {
		boolean result = false;
		ARCH_ABI curArch = Architecture.detect();
		for(ARCH_ABI legacyArch : legacyArchs){
			if(legacyArch.equals(curArch)){
                result = true;
                break;
            }
		}
		return result;
	}
}
