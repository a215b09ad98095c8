package com.ixriza.sdk.resourcemanager.net

/**
 * The resources of one update: built from the requested list, then replaced by the fetchResource
 * response, whose url and burl are the download and backup download bases.
 */
class Version(resource: List<Resource> = emptyList(), var url: String? = null, var burl: String? = null) {
    var res: List<Resource> = resource
}
