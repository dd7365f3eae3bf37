package com.elnerix.tools.sysgen.msg;

import java.util.BitSet;
import java.util.HashSet;
import java.util.Set;

/**
 * Represent a mask of platforms on which a definition is valid.
 * <p>
 * A platform is characterized by a single integer number starting from 1. The
 * mask representing the whole set of platforms is characterized by the number 0.<br>
 * A platform mask is characterized by the BitSet representing all the
 * platforms. Platform number n sets the bit with number n - 1 within the
 * group. <br>
 * This class provides some predefined platform masks. They should be used
 * instead of creating new ones.
 * </p>
 */
public class PlatformMask {

	/**
	 * Platform numbers 0 to 127 are accepted. Number n sets bit n-1, so a single platform reaches
	 * at most bit 126. Number 0 sets all 128 bits.
	 */
	private static final int MAX_PLATFORMS_NUMBER = 128;

	/** Exception messages */
	private static final String INV_PLATF_NUMBER = "The platform number must be greater than or equal to %d and smaller than %d; I was given %d.";
	private static final String NULL_PLATF_NAME = "The platform name cannnot be null.";
	private static final String DUPLICATED_MASK = "Another platform group has been defined with the same mask.";

	/** A set of masks that has been defined */
	private static Set<PlatformMask> _platformMasks = new HashSet<PlatformMask>();

	/** The bit mask representing the group */
	private final BitSet _mask;

	/** The name of the group **/
	private final String _name;

	/** The name of platforms mask **/
	/* Attention ! Do not forget to change the initialization when modifying any */
	public static final String ALL_PLATFORMS_NAME = "All";
	public static final String ALL_MPC_NAME = "All-mpc";
	public static final String ALL_V2_NAME = "All-v2";
	public static final String ALL_V2_V3_NAME = "All-v2-v3";
	public static final String ALL_V3_NAME = "All-v3";
	public static final String ALL_V4_NAME = "All-v4";
	public static final String ALL_V3_V4_NAME = "All-v3-v4";
	public static final String SC1_SC2_NAME = "All-v2 MPC5600v3 MPC560xE MPC5660v3 MPC56xxAM";
	public static final String IRQ_201_NAME = "MPC5630 MPC56xxAM";
	public static final String COMMON_STACK_NAME = "All-v2 MPC567xK MPC56xxAMv3";
	public static final String MPC5600_V3_NAME = "MPC5600v3";
	public static final String ALL_S12_NAME = "S12";
	public static final String ALL_S12X_S12_NAME = "S12X S12";
	public static final String ALL_S12X_S12_S12Z_NAME = "S12Z S12X S12";
	public static final String VF65GS_V4_NAME = "VF65GSv4";
	public static final String SAC58R_V4_NAME = "SAC58Rv4";
	public static final String S32K_V4_NAME = "S32Kv4";

	/** The mask represenring All of the platforms */
	public static final PlatformMask ALL_PLATFORMS = new PlatformMask(0, ALL_PLATFORMS_NAME);

	/** All MPC platforms */
	public static final PlatformMask ALL_MPC = new PlatformMask(1, ALL_MPC_NAME);

	/** All platforms having implementation v2 */
	public static final PlatformMask ALL_V2 = new PlatformMask(2, ALL_V2_NAME);

	/** All platforms having implementation v2 or v3 */
	public static final PlatformMask ALL_V2_V3 = new PlatformMask(3, ALL_V2_V3_NAME);

	/** All platforms having implementation v3 */
	public static final PlatformMask ALL_V3 = new PlatformMask(4, ALL_V3_NAME);

	/** All platforms having implementation v4 */
	public static final PlatformMask ALL_V4 = new PlatformMask(5, ALL_V4_NAME);

	/** All platforms having implementation v3 or v4 */
	public static final PlatformMask ALL_V3_V4 = new PlatformMask(6, ALL_V3_V4_NAME);

	/** Platform group SC1_SC2 */
	public static final PlatformMask SC1_SC2 = new PlatformMask(7, SC1_SC2_NAME);

	/** All platforms having 201 IRQ event */
	public static final PlatformMask IRQ_201 = new PlatformMask(8, IRQ_201_NAME);

	/** All platforms having a common stack */
	public static final PlatformMask COMMON_STACK = new PlatformMask(9, COMMON_STACK_NAME);

	/**
	 * Every constant needs a distinct number. Reusing one throws from the constructor while the
	 * class is initializing, which makes the class unusable.
	 */
	public static final PlatformMask MPC5600_V3 = new PlatformMask(10, MPC5600_V3_NAME);

	/** Platform group: platforms supporting S12 CPU architecture */
	public static final PlatformMask ALL_S12 = new PlatformMask(11, ALL_S12_NAME);

	/** Platform group: platforms supporting S12X and S12 CPU architectures */
	public static final PlatformMask ALL_S12X_S12 = new PlatformMask(12, ALL_S12X_S12_NAME);

	/** Platform group: platforms supporting S12Z, S12X and S12 CPU architectures */
	public static final PlatformMask ALL_S12X_S12_S12Z = new PlatformMask(13, ALL_S12X_S12_S12Z_NAME);

	/** Platform group: VF65GS platforms with v4 implementation */
	public static final PlatformMask VF65GS_V4 = new PlatformMask(14, VF65GS_V4_NAME);

	/** Platform group: SAC58R platforms with v4 implementation */
	public static final PlatformMask SAC58R_V4 = new PlatformMask(15, SAC58R_V4_NAME);

	/** Platform group: S32K platforms with v4 implementation */
	public static final PlatformMask S32K_V4 = new PlatformMask(16, S32K_V4_NAME);

	/**
	 * Creates an instance of a group of platforms. Keep in mind that the number 0
	 * represnets the set which includes all of the platforms.
	 *
	 * @param pn   the platform number preferrably starting from 1
	 * @param name the name of the group
	 */
	private PlatformMask(int pn, String name) {

		if (pn < 0 || pn >= MAX_PLATFORMS_NUMBER) {
			throw new IllegalArgumentException(String.format(INV_PLATF_NUMBER, 0, MAX_PLATFORMS_NUMBER, pn));
		}

		if (null == name) {
			throw new IllegalArgumentException(NULL_PLATF_NAME);
		}

		this._mask = new BitSet(MAX_PLATFORMS_NUMBER);

		// For example, pn 3 sets only bit 2, while pn 0 sets bits 0 through 127.
		if (0 == pn) {// The whole set of platforms
			_mask.set(0, PlatformMask.MAX_PLATFORMS_NUMBER);
		} else {
			_mask.set(pn - 1);
		}

		this._name = name;

		// The set compares masks through equals and hashCode, not names, so two groups with the
		// same number collide. _platformMasks must stay declared above the constants, or it would
		// still be null here.
		if (!_platformMasks.add(this)) {
			throw new IllegalArgumentException(DUPLICATED_MASK);
		}

	}

	/**
	 * The name is ignored; two groups are equal exactly when their bit sets match.
	 */
	@Override
	public boolean equals(Object o) {

		boolean res = false;

		if (o instanceof PlatformMask) {
			res = ((PlatformMask) o)._mask.equals(this._mask);
		}

		return res;
	}

	/**
	 * Returns the bit mask representing the group. It can be used to check whether
	 * two groups can possibly have a common set of platforms.
	 *
	 * @return a clone to keep safe from modifications
	 */
	public BitSet getMask() {
		// Callers get a fresh copy, so changing it never alters this group or its place in the
		// registry set.
		BitSet copy = new BitSet(MAX_PLATFORMS_NUMBER);
		copy.or(_mask);
		return copy;
	}

	@Override
	public int hashCode() {
		// This is consistent with equals, because both depend only on the bit set.
		return _mask.hashCode();
	}

	/**
	 * @return the name of group of platforms
	 */
	@Override
	public String toString() {
		return _name;
	}

}
