/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: a download's priority; every download here runs at the same one, in the order queued. */
package com.tonyodev.fetch2;

public enum Priority {
    HIGH
}
