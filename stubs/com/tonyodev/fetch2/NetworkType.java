/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: the network a download may use; every download here may use any. */
package com.tonyodev.fetch2;

public enum NetworkType {
    ALL
}
