-- Indicia tables used by the Brandenburg tools and by the SQL of ImportShapes (PostgreSQL with PostGIS)
CREATE EXTENSION IF NOT EXISTS postgis;
CREATE SCHEMA indicia;

CREATE TABLE indicia.users (id serial PRIMARY KEY, username varchar(30));
CREATE TABLE indicia.websites (id serial PRIMARY KEY, title varchar(100));
CREATE TABLE indicia.surveys (
	id serial PRIMARY KEY, title varchar(100),
	website_id integer NOT NULL REFERENCES indicia.websites, created_by_id integer NOT NULL REFERENCES indicia.users
);
CREATE TABLE indicia.taxon_lists (id serial PRIMARY KEY, title varchar(100));
CREATE TABLE indicia.taxa (id serial PRIMARY KEY, taxon varchar(200), external_key varchar(50));
CREATE TABLE indicia.taxa_taxon_lists (
	id serial PRIMARY KEY,
	taxon_list_id integer NOT NULL REFERENCES indicia.taxon_lists, taxon_id integer NOT NULL REFERENCES indicia.taxa
);
CREATE TABLE indicia.locations (
	id serial PRIMARY KEY, name varchar(100) NOT NULL, code varchar(20),
	centroid_sref varchar(40) NOT NULL, centroid_sref_system varchar(10) NOT NULL,
	centroid_geom geometry(Geometry, 900913), boundary_geom geometry(Geometry, 900913),
	external_key varchar(50), location_type_id integer,
	created_on timestamp NOT NULL, created_by_id integer NOT NULL, updated_on timestamp NOT NULL, updated_by_id integer NOT NULL,
	deleted boolean NOT NULL DEFAULT false
);
CREATE TABLE indicia.samples (
	id serial PRIMARY KEY, survey_id integer NOT NULL REFERENCES indicia.surveys, location_id integer REFERENCES indicia.locations,
	date_start date, date_end date, date_type varchar(2),
	entered_sref varchar(40), entered_sref_system varchar(10), location_name varchar(200),
	geom geometry(Geometry, 900913), external_key varchar(50),
	created_on timestamp NOT NULL, created_by_id integer NOT NULL, updated_on timestamp NOT NULL, updated_by_id integer NOT NULL,
	deleted boolean NOT NULL DEFAULT false
);
CREATE TABLE indicia.occurrences (
	id serial PRIMARY KEY, sample_id integer NOT NULL REFERENCES indicia.samples,
	website_id integer NOT NULL REFERENCES indicia.websites,
	taxa_taxon_list_id integer NOT NULL REFERENCES indicia.taxa_taxon_lists, comment text,
	created_on timestamp NOT NULL, created_by_id integer NOT NULL, updated_on timestamp NOT NULL, updated_by_id integer NOT NULL,
	deleted boolean NOT NULL DEFAULT false
);
CREATE TABLE indicia.sample_attributes (id serial PRIMARY KEY, caption varchar(50));
CREATE TABLE indicia.sample_attribute_values (
	id serial PRIMARY KEY, sample_id integer NOT NULL REFERENCES indicia.samples,
	sample_attribute_id integer NOT NULL REFERENCES indicia.sample_attributes, text_value text,
	created_on timestamp NOT NULL, created_by_id integer NOT NULL, updated_on timestamp NOT NULL, updated_by_id integer NOT NULL,
	deleted boolean NOT NULL DEFAULT false
);
CREATE TABLE indicia.occurrence_attributes (id serial PRIMARY KEY, caption varchar(50));
CREATE TABLE indicia.occurrence_attribute_values (
	id serial PRIMARY KEY, occurrence_id integer NOT NULL REFERENCES indicia.occurrences,
	occurrence_attribute_id integer NOT NULL REFERENCES indicia.occurrence_attributes,
	text_value text, float_value double precision, int_value integer,
	date_start_value date, date_end_value date, date_type_value varchar(2),
	created_on timestamp NOT NULL, created_by_id integer NOT NULL, updated_on timestamp NOT NULL, updated_by_id integer NOT NULL,
	deleted boolean NOT NULL DEFAULT false
);
