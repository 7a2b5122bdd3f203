package unnamed;

import com.evvania.kmsshared.utils.Architecture;

public final class ArchitectureChecker {

    /**
     * Despite the name, these are the architectures that count as legacy.
     */
    private static final Architecture.ARCH_ABI[] supportedArchs = new Architecture.ARCH_ABI[] { Architecture.ARCH_ABI.Mips, Architecture.ARCH_ABI.Power };

	public static boolean isLegacyArch() {
		boolean result = false;
		Architecture.ARCH_ABI curArch = Architecture.detect();
		for(Architecture.ARCH_ABI legacyArch : supportedArchs){
			if(legacyArch.equals(curArch)){
                result = true;
                break;
            }
		}
		return result;
	}
}
