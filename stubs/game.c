/* Stand-in for the game's native library "game" (the cocos2d-x engine and game code): empty, so that
   System.loadLibrary("game") finds a library to load. */
