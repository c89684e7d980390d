/*
 * Converts between database geometry values and JTS geometries for Hibernate. Reads take the
 * column as hex text and parse it as WKB. Writes send 2D hex EWKB with the SRID as an untyped
 * value. Equality needs identical vertices and the same SRID. Because the type is declared
 * mutable, Hibernate works on clones for snapshots, the cache and merges.
 */
package org.torvovan.tools.persitence;

import com.vividsolutions.jts.geom.Geometry;
import com.vividsolutions.jts.io.ParseException;
import com.vividsolutions.jts.io.WKBReader;
import com.vividsolutions.jts.io.WKBWriter;

import java.io.Serializable;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import org.hibernate.HibernateException;
import org.hibernate.engine.spi.SharedSessionContractImplementor;
import org.hibernate.usertype.UserType;

/**
 * Maps a PostGIS geometry column to a JTS 1.13 geometry, as EWKB with its SRID.
 */
public class GeometryUserType implements UserType {

	@Override
	public int[] sqlTypes() {
		return new int[] { Types.OTHER };
	}

	@Override
	public Class<?> returnedClass() {
		return Geometry.class;
	}

	@Override
	public boolean equals(Object x, Object y) {
		if (x == null || y == null) {
			return x == y;
		}
		// equalsExact compares vertices in order, so a reordered ring or a changed SRID counts as
		// dirty at flush.
		return ((Geometry) x).equalsExact((Geometry) y) && ((Geometry) x).getSRID() == ((Geometry) y).getSRID();
	}

	@Override
	public int hashCode(Object x) {
		return x.hashCode();
	}

	@Override
	public Object nullSafeGet(ResultSet rs, String[] names, SharedSessionContractImplementor session, Object owner)
			throws SQLException {
		// WKBReader also takes the SRID carried in the hex EWKB, so it survives the round trip.
		String ewkb = rs.getString(names[0]);
		try {
			return ewkb == null ? null : new WKBReader().read(WKBReader.hexToBytes(ewkb));
		} catch (ParseException e) {
			throw new HibernateException("Can't read geometry " + ewkb, e);
		}
	}

	@Override
	public void nullSafeSet(PreparedStatement st, Object value, int index, SharedSessionContractImplementor session)
			throws SQLException {
		if (value == null) {
			st.setNull(index, Types.OTHER);
		} else {
			// Dimension 2 drops any Z or M values, and true writes the SRID. Types.OTHER lets the
			// PostgreSQL driver send the text untyped, so the server casts it to the column type.
			st.setObject(index, WKBWriter.toHex(new WKBWriter(2, true).write((Geometry) value)), Types.OTHER);
		}
	}

	@Override
	public Object deepCopy(Object value) {
		// The clone copies the coordinates, so later edits to the entity's geometry don't alter
		// the snapshot.
		return value == null ? null : ((Geometry) value).clone();
	}

	@Override
	public boolean isMutable() {
		return true;
	}

	@Override
	public Serializable disassemble(Object value) {
		return (Serializable) deepCopy(value);
	}

	@Override
	public Object assemble(Serializable cached, Object owner) {
		return deepCopy(cached);
	}

	@Override
	public Object replace(Object original, Object target, Object owner) {
		return deepCopy(original);
	}
}
