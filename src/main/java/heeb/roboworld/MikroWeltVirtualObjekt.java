/*
 * Base for world objects that hold a transient situation and a name domain, which the object
 * builds for itself.
 */
package heeb.roboworld;

abstract public class MikroWeltVirtualObjekt {
  protected transient Situation situation;
  
  protected transient NameDomaine nameDomaine;

  protected void createNameDomaine(){
    // The field is cleared first, so the new NameDomaine is always built with null as its second
    // argument.
    nameDomaine=null;
    createNameDomaine(nameDomaine);
  }
  
  protected void createNameDomaine(NameDomaine neueDomaine){
    nameDomaine=new NameDomaine(this,neueDomaine);
  }

  public NameDomaine getNameDomaine() {
    return nameDomaine;
  }
  
  
}
