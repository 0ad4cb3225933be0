/*
 * Declares a tag getter and a setter receiving a SqliteProgram.
 */
package unnamed;

public interface PermissionCallback {
    String getTag();
    void setCallback(SqliteProgram sqlitePro);
}
