/*
 * Plain holder of three resource handles and eight view bindings as public mutable fields, all
 * null until assigned, with no logic.
 */
package unnamed;

public final class PageSet {
    public ResourceHandle pageOne;
    public ResourceHandle pageTwo;
    public ResourceHandle pageThree;

    public ViewBinding bindingD;
    public ViewBinding bindingE;
    public ViewBinding bindingF;
    public ViewBinding bindingG;
    public ViewBinding bindingH;
    public ViewBinding bindingI;
    public ViewBinding bindingJ;
    public ViewBinding bindingK;
}
