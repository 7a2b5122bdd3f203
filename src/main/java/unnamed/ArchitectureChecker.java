package unnamed;

import com.evvania.kmsshared.utils.Architecture;
import com.evvania.kmsshared.utils.ARCH_ABI;

public final class ArchitectureChecker {

    /**
     * Despite the name, these are the architectures that count as legacy.
     */
    private static final ARCH_ABI[] supportedArchs = new ARCH_ABI[] { ARCH_ABI.Mips, ARCH_ABI.Power };

	public static boolean isLegacyArch() {
		boolean result = false;
		ARCH_ABI curArch = Architecture.detect();
		for(ARCH_ABI legacyArch : supportedArchs){
			if(legacyArch.equals(curArch)){
                result = true;
                break;
            }
		}
		return result;
	}
}
