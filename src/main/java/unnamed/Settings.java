package unnamed;

import java.util.Hashtable;

// one slot of named settings

public final class Settings extends Hashtable {
}
