package Factory;

/*----------------------------------------------------------------------------*
 * SPRITE
 *----------------------------------------------------------------------------*/
class Sprite
{
	/**
	 * 0 is blank and 20 a pipe; other values are FactoryLogic's.
	 */
	int		iType;
	/**
	 * The centre, fixed point with 8 fraction bits.
	 */
	int		iX;
	int		iY;
	byte	iImageID;
	int		iDirection;
	/**
	 * Frames left to show a GREAT or TOO BAD.
	 */
	int		iCounter;
}
