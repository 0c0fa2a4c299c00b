/** Stand-in for the maker's common library (not served): marker of data models that may be cached. */
package com.baijiahulian.common.cache.modelcache;

public interface IBaseCacheModel {
}
