/* Stand-in for the download library Fetch (com.tonyodev.fetch2), which no registry serves: a part of a download. This one fetches each file in one part, so it reports none. */
package com.tonyodev.fetch2core;

public interface DownloadBlock {
}
