package com.elnerix.tools.sysgen.target;

import com.elnerix.tools.sysgen.SysgenException;
import com.elnerix.tools.sysgen.msg.MessageBase;

/**
 * Configuration information for targets.
 */
public class Target {

	/** Singleton of this class. */
	private static Target _target = null;

	/** Return the singleton of the class. */
	public static Target getTarget(String targetName) throws SysgenException {
		// A null name is rejected here, before it can reach equals() below.
		if( null == targetName ) { throw new IllegalArgumentException(); }

		// Only one Target is kept. Asking for a different name replaces it, so references from
		// earlier calls keep the old MCU.
		if( (null == _target) || (! _target._targetMetadata.getTargetName().equals( targetName ))) {
			TargetName name;

			// try to retrieve the target from the repository of possible targets
			name = TargetName.fromString( targetName );
			Target target = new Target( name );
			target.init();
			_target = target;
		}
		return _target;
	}

	/** Initialize the singleton. */
	private void init() throws SysgenException {
		// The class named in the metadata is built by reflection through its no-argument
		// constructor and cast to TargetMcu. Any failure becomes MSG9014.
		try { _targetMcu = (TargetMcu) (Class.forName( _targetMetadata.getTargetMcuClassName() )).newInstance(); }
		catch( Exception e ) { throw new SysgenException( e, MessageBase.MSG9014 ); }
	}

	/** Constructor (singleton pattern). */
	private Target( TargetName name ) throws SysgenException {
		assert(null != name);

		_targetMetadata = TargetMetaRepository.getTargetMeta( name );
		// An unknown name yields no metadata and fails with MSG9004.
		if( null == _targetMetadata ) {
			throw new SysgenException( MessageBase.MSG9004, name );
		}		
	}

	/** MCU of the target. */
	private TargetMcu _targetMcu;

	/** Our target MCU. */
	public TargetMcu getTargetMcu() { return _targetMcu; }

	/** Metadata associated to the target. */
	private TargetMeta _targetMetadata;
}
