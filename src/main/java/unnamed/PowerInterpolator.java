/*
 * Eases with a fifth power: mode 0 returns t^5 (ease-in) and any other mode returns 1 + (t - 1)^5
 * (ease-out), so t = 0.5 gives 0.03125 or 0.96875.
 */
package unnamed;

import android.view.animation.Interpolator;

public final class PowerInterpolator implements Interpolator
{
	
	public final int mode;
	
	public PowerInterpolator(int mode)
	{
		this.mode = mode;
	}
	
	@Override
	public float getInterpolation(float value)
	{
		switch(mode)
		{
			case 0:
				return value * value * value * value * value;
			default:
				return 1 + ((value - 1) * (value - 1) * (value - 1) * (value - 1) * (value - 1));
		}
	}
	
}
