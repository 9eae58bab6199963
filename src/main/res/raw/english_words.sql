-- Word database shipped with the app (read by com.ralvarel.english.db.WordDatabase on first open).
-- One statement per line. memorized: 0 don't know, 1 memorized, 3 not studied yet, 4 known.
-- type (tb_word): 0 word card, 2 image card. mean: one meaning per line ("\n").
CREATE TABLE tb_category (_id INTEGER PRIMARY KEY, category TEXT NOT NULL);
CREATE TABLE tb_word (_id INTEGER PRIMARY KEY, category INTEGER NOT NULL, type INTEGER NOT NULL DEFAULT 0, word TEXT NOT NULL, phonetics TEXT, mean TEXT, example_org TEXT, example_trans TEXT, memorized INTEGER NOT NULL DEFAULT 3, correct INTEGER NOT NULL DEFAULT 0);
CREATE TABLE tb_conversation (_id INTEGER PRIMARY KEY, category INTEGER NOT NULL, word TEXT NOT NULL, mean TEXT, memorized INTEGER NOT NULL DEFAULT 3, correct INTEGER NOT NULL DEFAULT 0);
INSERT INTO tb_category VALUES (1, 'Daily life');
INSERT INTO tb_category VALUES (2, 'Travel');
INSERT INTO tb_word (_id, category, type, word, phonetics, mean, example_org, example_trans) VALUES (1, 1, 0, 'apple', 'ˈæpəl', '사과', 'An apple a day keeps the doctor away.', '하루 사과 한 개면 의사가 필요 없다.');
INSERT INTO tb_word (_id, category, type, word, phonetics, mean, example_org, example_trans) VALUES (2, 1, 0, 'borrow', 'ˈbɔːroʊ', '빌리다' || char(10) || '차용하다', 'Can I borrow your pen?', '펜 좀 빌려도 될까요?');
INSERT INTO tb_word (_id, category, type, word, phonetics, mean, example_org, example_trans) VALUES (3, 1, 2, 'bicycle', 'ˈbaɪsɪkəl', '자전거', NULL, NULL);
INSERT INTO tb_word (_id, category, type, word, phonetics, mean, example_org, example_trans) VALUES (4, 2, 0, 'luggage', 'ˈlʌɡɪdʒ', '짐' || char(10) || '수하물', 'My luggage is lost.', '제 짐을 잃어버렸어요.');
INSERT INTO tb_word (_id, category, type, word, phonetics, mean, example_org, example_trans) VALUES (5, 2, 0, 'departure', 'dɪˈpɑːrtʃər', '출발', 'The departure time is 9 a.m.', '출발 시각은 오전 9시입니다.');
INSERT INTO tb_word (_id, category, type, word, phonetics, mean, example_org, example_trans) VALUES (6, 2, 2, 'passport', 'ˈpæspɔːrt', '여권', NULL, NULL);
INSERT INTO tb_conversation (_id, category, word, mean) VALUES (1, 1, 'How are you doing?', '어떻게 지내세요?');
INSERT INTO tb_conversation (_id, category, word, mean) VALUES (2, 2, 'Where is the gate?', '탑승구가 어디인가요?');
