/*
 * Three protection levels, declared from none through integrity to privacy with integrity.
 */
package unnamed;

public enum ProtectionLevel
{

	NONE, INTEGRITY, PRIVACY_AND_INTEGRITY;

	ProtectionLevel()
	{
	}
}
