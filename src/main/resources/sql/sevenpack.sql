-- TYPO3 sevenpack tables used by org.fenvoRa.App (MariaDB / MySQL)
CREATE TABLE tx_sevenpack_references (
	uid INT AUTO_INCREMENT PRIMARY KEY,
	pid INT NOT NULL,
	bibtype INT, pages TEXT, title TEXT, citeid VARCHAR(255), year INT, journal TEXT, number TEXT,
	publisher TEXT, note TEXT, volume TEXT, abstract TEXT, affiliation TEXT, annotation TEXT,
	keywords TEXT, file_url TEXT, misc TEXT, editor TEXT, series TEXT, address TEXT, edition TEXT,
	chapter TEXT, howpublished TEXT, booktitle TEXT, organization TEXT, school TEXT, institution TEXT,
	state INT, ISBN TEXT, reviewed INT, DOI TEXT, extern INT, in_library INT, borrowed_by TEXT,
	number2 TEXT, full_text TEXT, tags TEXT, web_url TEXT, web_url2 TEXT, misc2 TEXT, institute TEXT,
	event_name TEXT, event_place TEXT, event_date TEXT, language TEXT, ISSN TEXT,
	full_text_file_url TEXT, type TEXT
);

CREATE TABLE tx_sevenpack_authors (
	uid INT AUTO_INCREMENT PRIMARY KEY,
	pid INT NOT NULL,
	forename VARCHAR(255),
	surname VARCHAR(255),
	url TEXT
);

CREATE TABLE tx_sevenpack_authorships (
	pub_id INT NOT NULL,
	author_id INT NOT NULL,
	pid INT NOT NULL
);
