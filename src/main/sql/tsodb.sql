-- Database of test.TestSuggest: provinces by code and Thai name; no rows.
CREATE DATABASE IF NOT EXISTS tsodb CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
USE tsodb;
CREATE TABLE IF NOT EXISTS tprovince (
    provincecode VARCHAR(10) NOT NULL PRIMARY KEY,
    provincetname VARCHAR(100) NOT NULL
) CHARACTER SET utf8mb4 COLLATE utf8mb4_unicode_ci;
