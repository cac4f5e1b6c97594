-- A small sample of the show's programme, standing in for the data that the show publishes.
-- The start (src/test/java/com/evdelor/android/balmoral/Launch.java) loads it into the app's
-- database; absent fields are empty text.
insert into categories (id, categoryName) values ('1', 'Livestock');
insert into categories (id, categoryName) values ('2', 'Equestrian');
insert into categories (id, categoryName) values ('3', 'Food &amp; Drink');
insert into categories (id, categoryName) values ('4', 'Music');
insert into categories (id, categoryName) values ('5', 'Family');
insert into events values ('1', '2016-05-11', '09:00:00', '10:30:00', 'Dairy cattle judging', 'Holstein and Jersey classes in the main ring.', '1', '1');
insert into events values ('2', '2016-05-11', '10:00:00', '11:00:00', 'Sheep shearing', 'Demonstration by the county champions.', '1', '2');
insert into events values ('3', '2016-05-11', '11:00:00', '12:30:00', 'Show jumping', 'Junior newcomers.\nRing two.', '2', '0');
insert into events values ('4', '2016-05-11', '12:00:00', '13:00:00', 'Cookery theatre', 'Local chefs cook with local produce.', '3', '0');
insert into events values ('5', '2016-05-11', '14:00:00', '15:30:00', 'Brass band', 'On the bandstand.', '4', '0');
insert into events values ('6', '2016-05-12', '09:30:00', '11:00:00', 'Beef cattle judging', 'Native breeds.', '1', '0');
insert into events values ('7', '2016-05-12', '13:00:00', '14:00:00', 'Pony club games', 'Mounted games for under twelves.', '2', '0');
insert into events values ('8', '2016-05-13', '10:00:00', '11:00:00', 'Farmyard trail', 'For children and families.', '5', '0');
insert into events values ('9', '2016-05-13', '15:00:00', '16:00:00', 'Grand parade', 'Prize winners in the main ring.', '1', '0');
insert into events values ('10', '2019-05-15', '09:00:00', '10:00:00', 'Opening ceremony', 'In the main ring.', '1', '0');
insert into events values ('11', '2019-05-15', '09:30:00', '11:00:00', 'Pig judging', 'All breeds, pig lines.', '1', '0');
insert into events values ('12', '2019-05-15', '11:00:00', '12:00:00', 'Cheese tasting', 'Farmhouse cheeses &amp; chutneys.', '3', '0');
insert into events values ('13', '2019-05-15', '13:00:00', '14:00:00', 'Folk music', 'On the bandstand.', '4', '0');
insert into events values ('14', '2019-05-16', '10:00:00', '11:30:00', 'Dressage', 'Novice tests.', '2', '0');
insert into events values ('15', '2019-05-16', '14:00:00', '15:00:00', 'Face painting', 'In the family zone.', '5', '0');
insert into events values ('16', '2019-05-17', '11:00:00', '12:00:00', 'Butter making', 'Old ways in the heritage tent.', '3', '0');
insert into events values ('17', '2019-05-18', '15:00:00', '16:00:00', 'Grand parade', 'Prize winners in the main ring.', '1', '0');
insert into stands values ('Agri Supplies Ltd', 'A12', 'Main Hall', '028 9000 0001', '1 Market Street', 'Lisburn', 'BT28 1AA', 'sales@agrisupplies.example', 'www.agrisupplies.example');
insert into stands values ('Barn Builders', 'B4', 'Outdoor Area', '028 9000 0002', '22 Quarry Road', 'Ballymena', '', 'info@barnbuilders.example', 'https://barnbuilders.example');
insert into stands values ('Country Kitchen', 'F7', 'Food Hall', '028 9000 0003', '5 Mill Lane', '', '', '', '');
insert into stands values ('Tractor World', 'M1', 'Machinery Row', '028 9000 0004', 'Unit 3, Dromore Road', 'Hillsborough', 'BT26 6AB', 'hello@tractorworld.example', 'tractorworld.example');
