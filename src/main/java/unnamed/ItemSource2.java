/*
 * Interface with one method, load, which returns a DatabaseConnection.
 */
package unnamed;

public interface ItemSource2 {
  
  
  
  DatabaseConnection load();
	
}
