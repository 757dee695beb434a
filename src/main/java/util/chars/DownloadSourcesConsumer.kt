package util.chars

/**
 * Marker type of the classes of this package; it declares nothing.
 */
interface DownloadSourcesConsumer
