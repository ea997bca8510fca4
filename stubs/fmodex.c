/* Stand-in for FMOD's native library (libfmodex): the Java side only loads it, so nothing is in it. */
