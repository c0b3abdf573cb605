/*
 * Empty serializable type that declares no fields or methods of its own.
 */
package gallerio.app.zousifang.data;

import java.io.Serializable;

public class AvailableDates implements Serializable {

}
