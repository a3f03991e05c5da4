/*
 * An IOException subtype adding no state; both constructors simply delegate to IOException.
 */
package GalroRen;

import java.io.IOException;

public class RPIListException extends IOException{

public RPIListException() {
    super();
}

public RPIListException(String s) {
    super(s);
}

}
