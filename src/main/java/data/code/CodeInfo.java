/*
 * Pairs an integer code with a text description for any implementing type.
 */
package data.code;

public interface CodeInfo {

    int getCode();
    String getDescription();
}
