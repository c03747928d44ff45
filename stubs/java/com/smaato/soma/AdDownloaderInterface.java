// A stand-in for the Smaato SOMA SDK's ad downloader, which can't be had here: the sender of a
// banner's result.
package com.smaato.soma;

public interface AdDownloaderInterface {
}
