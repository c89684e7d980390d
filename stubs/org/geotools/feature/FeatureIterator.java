// Stand-in for GeoTools / the OpenGIS API (not served here): only what this project calls.
package org.geotools.feature;

import java.util.Iterator;

public class FeatureIterator<F> {

	private final Iterator<F> iterator;

	public FeatureIterator(Iterator<F> iterator) {
		this.iterator = iterator;
	}

	public boolean hasNext() {
		return iterator.hasNext();
	}

	public F next() {
		return iterator.next();
	}
}
