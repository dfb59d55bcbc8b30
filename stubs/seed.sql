-- The data of the school's server stand-in (stubs/): colleges, users, and the rows that each job reads.
CREATE TABLE colleges (Id VARCHAR(10) PRIMARY KEY, Name VARCHAR(40), Class VARCHAR(10), Sections VARCHAR(20));
INSERT INTO colleges VALUES ('c1', 'Alpha', 'XI', 'A:B'), ('c2', 'Beta', 'XII', 'C');

CREATE TABLE users (UserId VARCHAR(20) PRIMARY KEY, FirstName VARCHAR(30), LastName VARCHAR(30), Password VARCHAR(30),
  Role VARCHAR(12), CollegeId VARCHAR(10), Class VARCHAR(10), Section VARCHAR(5), Subject VARCHAR(20), Phone VARCHAR(15),
  AcademicYear VARCHAR(7));
INSERT INTO users VALUES
  ('ravi', 'Ravi', 'Kumar', 'ravi123', 'faculty', 'c1', NULL, NULL, 'Maths', '9800000001', NULL),
  ('asha', 'Asha', 'Rao', 'asha123', 'faculty', 'c2', NULL, NULL, 'Physics', '9800000002', NULL),
  ('meena', 'Meena', 'Shah', 'meena123', 'management', 'c1', NULL, NULL, NULL, '9800000003', NULL),
  ('s1', 'Anil', 'Das', NULL, 'student', 'c1', 'XI', 'A', NULL, NULL, '2021-22'),
  ('s2', 'Bina', 'Nair', NULL, 'student', 'c1', 'XI', 'A', NULL, NULL, '2021-22'),
  ('s3', 'Chetan', 'Iyer', NULL, 'student', 'c1', 'XI', 'B', NULL, NULL, '2021-22'),
  ('s4', 'Divya', 'Menon', NULL, 'student', 'c2', 'XII', 'C', NULL, NULL, '2021-22');

CREATE TABLE videos (Title VARCHAR(60), Link VARCHAR(200));
INSERT INTO videos VALUES ('Newton''s laws', 'https://videos.example/newton'), ('Quadratic equations', 'https://videos.example/quadratics');

CREATE TABLE exams (ExamId VARCHAR(10) PRIMARY KEY, ExamName VARCHAR(40), ExamType VARCHAR(10), Class VARCHAR(10),
  FromDate DATE, ToDate DATE, Subjects VARCHAR(200));
INSERT INTO exams VALUES
  ('e1', 'Mid term', 'PU', 'XI', '2021-09-01', '2021-09-10', 'Maths@100;Physics@100;'),
  ('e2', 'Preparatory', 'PU', 'XII', '2022-01-10', '2022-01-20', 'Maths@100;Chemistry@100;');

CREATE TABLE marks (ExamId VARCHAR(10), Class VARCHAR(10), UserName VARCHAR(20), Marks VARCHAR(200), PRIMARY KEY (ExamId, UserName));
INSERT INTO marks VALUES ('e1', 'XI', 's1', 'Maths@78;Physics@A;'), ('e1', 'XI', 's2', 'Maths@55;Physics@60;'),
  ('e2', 'XII', 's4', 'Maths@64;Chemistry@71;');

CREATE TABLE diary (EntryDate DATE, Entry VARCHAR(200));
INSERT INTO diary VALUES ('2021-09-02', 'Maths homework: exercise 4.2'), ('2021-09-03', 'Physics lab record due');

CREATE TABLE holidays (HolidayDate DATE, Occasion VARCHAR(60));
INSERT INTO holidays VALUES ('2021-10-15', 'Dussehra'), ('2021-11-04', 'Deepavali');

CREATE TABLE fees (CollegeId VARCHAR(10), AcademicYear VARCHAR(10), Class VARCHAR(10), Term VARCHAR(20), Amount INT);
INSERT INTO fees VALUES ('c1', '2020-21', 'XI', 'Tuition', 42000), ('c1', '2021-22', 'XI', 'Tuition', 45000),
  ('c2', '2020-21', 'XII', 'Tuition', 48000);

CREATE TABLE expenses (FinancialYear VARCHAR(10), ExpenseDate DATE, Item VARCHAR(60), Amount INT);
INSERT INTO expenses VALUES ('2017-18', '2017-07-01', 'Library books', 18500), ('2017-18', '2018-01-12', 'Lab equipment', 32000),
  ('2018-19', '2018-06-20', 'Bus repair', 9000);

CREATE TABLE notifications (SNo INT AUTO_INCREMENT PRIMARY KEY, SentOn DATE, HeadLine VARCHAR(80), SentBy VARCHAR(30),
  College VARCHAR(40), Class VARCHAR(10), Section VARCHAR(5), Body VARCHAR(400));
INSERT INTO notifications (SentOn, HeadLine, SentBy, College, Class, Section, Body) VALUES
  ('2021-08-20', 'Parents meeting', 'Meena', 'Alpha', 'XI', 'A', 'Parents meeting on Saturday at 10 am'),
  ('2021-08-25', 'Sports day', 'Meena', 'Gamma', 'XII', 'D', 'Sports day on Monday');

CREATE TABLE attendance (UserId VARCHAR(20), AcademicYear VARCHAR(10), MonthNo INT, MonthName VARCHAR(10), DaysPresent INT, WorkingDays INT);
INSERT INTO attendance VALUES
  ('ravi', '2020-21', 6, 'June', 22, 24), ('ravi', '2020-21', 7, 'July', 25, 26), ('ravi', '2021-22', 6, 'June', 20, 24),
  ('s1', '2020-21', 6, 'June', 21, 24), ('s1', '2020-21', 7, 'July', 24, 26), ('s2', '2020-21', 6, 'June', 18, 24),
  ('s3', '2020-21', 6, 'June', 23, 24);

CREATE TABLE timetable (UserId VARCHAR(20), DayNo INT, Weekday VARCHAR(10), Period INT, Subject VARCHAR(20), Class VARCHAR(10));
INSERT INTO timetable VALUES ('ravi', 1, 'Monday', 1, 'Maths', 'XI A'), ('ravi', 1, 'Monday', 3, 'Maths', 'XI B'),
  ('ravi', 2, 'Tuesday', 2, 'Maths', 'XI A'), ('meena', 3, 'Wednesday', 4, 'Moral science', 'XI B');

CREATE TABLE bus_reports (ReportedAt TIMESTAMP, Position VARCHAR(40));
INSERT INTO bus_reports VALUES ('2021-09-06 07:40:00', '12.9716,77.5946'), ('2021-09-06 07:55:00', '12.9784,77.6408');
