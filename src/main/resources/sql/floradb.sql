-- FloraDB tables used by the FloraDB importers (MariaDB / MySQL)
CREATE TABLE survey (
	id INT PRIMARY KEY,
	title VARCHAR(255),
	website_id INT NOT NULL
);

CREATE TABLE taxon (
	id INT AUTO_INCREMENT PRIMARY KEY,
	taxon_list_id INT NOT NULL,
	external_key VARCHAR(255) NOT NULL,
	name VARCHAR(255)
);

CREATE TABLE person (
	id INT AUTO_INCREMENT PRIMARY KEY,
	first_name VARCHAR(30),
	last_name VARCHAR(30),
	email VARCHAR(255),
	external_key VARCHAR(255),
	created_by_id INT,
	modified_by_id INT
);

CREATE TABLE sample (
	id INT AUTO_INCREMENT PRIMARY KEY,
	uuid CHAR(36) NOT NULL UNIQUE,
	website_id INT,
	survey_id INT REFERENCES survey (id),
	x DOUBLE, y DOUBLE, epsg INT, mtb VARCHAR(20),
	sref_precision INT,
	date_start DATE, date_end DATE, date_type VARCHAR(2),
	recorder_id INT REFERENCES person (id),
	modified_by_id INT
);

CREATE TABLE occurrence (
	id INT AUTO_INCREMENT PRIMARY KEY,
	uuid CHAR(36) NOT NULL UNIQUE,
	sample_id INT NOT NULL REFERENCES sample (id),
	website_id INT,
	taxon_id INT NOT NULL REFERENCES taxon (id),
	determiner_id INT REFERENCES person (id)
);

CREATE TABLE sample_comment (
	id INT AUTO_INCREMENT PRIMARY KEY,
	sample_id INT NOT NULL REFERENCES sample (id),
	comment TEXT
);

CREATE TABLE occurrence_comment (
	id INT AUTO_INCREMENT PRIMARY KEY,
	occurrence_id INT NOT NULL REFERENCES occurrence (id),
	comment TEXT
);
