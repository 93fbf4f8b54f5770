-- Residual folders that apps leave on external storage (paths relative to its root).
-- Build: sqlite3 trashpath.db < trashpath.sql
CREATE TABLE android_metadata (locale TEXT);
INSERT INTO android_metadata VALUES ('en_US');
CREATE TABLE Trash (id INTEGER PRIMARY KEY AUTOINCREMENT, packageName VARCHAR, trashFilePath VARCHAR);
INSERT INTO Trash (packageName, trashFilePath) VALUES
 ('com.example.music', '/example_music/cache'),
 ('com.example.music', '/example_music/lyrics'),
 ('com.example.video', '/example_video/temp'),
 ('com.example.reader', '/example_reader/download'),
 ('com.example.browser', '/example_browser/cache'),
 ('com.example.game.tetris', '/tetris/log'),
 ('com.example.weather', '/example_weather/cache'),
 ('com.example.camera', '/example_camera/thumbnails');
