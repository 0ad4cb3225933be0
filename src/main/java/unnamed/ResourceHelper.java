/*
 * Abstract subclass that adds nothing to ColorResolver and inherits all its members.
 */
package unnamed;

public abstract class ResourceHelper extends ColorResolver {}
