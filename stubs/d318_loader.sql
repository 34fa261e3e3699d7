-- Stand-in for the d318_loader database (primary and XXHUB), on PostgreSQL: one function for each
-- call in DbAccessImpl, its inputs in the call's order, its OUT columns answering the call's
-- registered outputs in order. Success is message null, severity 0.
-- The primary side reads the declaration id and whether it came with a ZIP from the session
-- values d318.id and d318.zip, which the host sets; the XXHUB side keeps, in d318.xxhub, the id
-- that its insert_D318 is given, for the rest of that session's inserts.
drop schema if exists d318_loader cascade;
create schema d318_loader;
set search_path = d318_loader;

-- What each call sends, by declaration id; baza is 'primara' or 'XXHUB'.
create table sectiuni (id_dedoc bigint not null, baza varchar not null, sectiune varchar not null, valori varchar[]);
create index on sectiuni (id_dedoc);
create table ro_documentcopy (id_dedoc bigint not null, filetype varchar, filename varchar, filedescription varchar, filecontent bytea);
create sequence portal;

create function primara() returns bigint as $$ select current_setting('d318.id')::bigint $$ language sql;
create function xxhub() returns bigint as $$ select current_setting('d318.xxhub')::bigint $$ language sql;
create function sectiune(varchar, varchar[], out mesaj varchar, out severitate integer) as $$
	insert into sectiuni values (xxhub(), 'XXHUB', $1, $2);
	select null::varchar, 0 $$ language sql;

-- Primary connection.
create function insert_D318(out mesaj varchar, out severitate integer, out id integer,
	varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar,
	varchar, varchar, varchar, varchar, varchar, varchar, varchar) as $$
	insert into sectiuni values (primara(), 'primara', 'D318', array[$1, $2, $3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15, $16, $17, $18, $19]);
	select null::varchar, 0, primara()::integer $$ language sql;
create function validari_finale(out mesaj varchar, out severitate integer, out existaPDF varchar) as $$
	select null::varchar, 0, case when current_setting('d318.zip')::boolean then 'D' else 'N' end $$ language sql;
create function insertIDPortal(out mesaj varchar, varchar, varchar) as $$
	insert into sectiuni values (primara(), 'primara', $1, array[$2]);
	select null::varchar $$ language sql;
create function end_declaratie(out mesaj varchar, out severitate integer, integer) as $$
	insert into sectiuni values (primara(), 'primara', 'end_declaratie', array[$1::varchar]);
	select null::varchar, 0 $$ language sql;

-- Secondary (XXHUB) connection.
create function insert_D318(out mesaj varchar, out severitate integer, out id_portal varchar,
	varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar,
	varchar, varchar, varchar, varchar, varchar, varchar, varchar, bigint) as $$
	select set_config('d318.xxhub', $20::varchar, false);
	select * from sectiune('D318', array[$1, $2, $3, $4, $5, $6, $7, $8, $9, $10, $11, $12, $13, $14, $15, $16, $17, $18, $19]);
	select null::varchar, 0, nextval('portal')::varchar $$ language sql;
create function insert_Applicant(out mesaj varchar, out severitate integer, varchar, varchar, varchar, varchar, varchar) as $$
	select * from sectiune('Applicant', array[$1, $2, $3, $4, $5]) $$ language sql;
create function insert_Representative(out mesaj varchar, out severitate integer, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar) as $$
	select * from sectiune('Representative', array[$1, $2, $3, $4, $5, $6, $7, $8, $9]) $$ language sql;
create function insert_BusinessDescription(out mesaj varchar, out severitate integer, varchar, varchar, varchar) as $$
	select * from sectiune('BusinessDescription', array[$1, $2, $3]) $$ language sql;
create function insert_PurchaseInformation(out mesaj varchar, out severitate integer, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar) as $$
	select * from sectiune('PurchaseInformation', array[$1, $2, $3, $4, $5, $6, $7, $8, $9, $10, $11]) $$ language sql;
create function insert_EuSupplier(out mesaj varchar, out severitate integer, varchar, varchar, varchar, varchar, varchar, varchar, varchar) as $$
	select * from sectiune('EuSupplier', array[$1, $2, $3, $4, $5, $6, $7]) $$ language sql;
create function insert_GoodsDescriptionP(out mesaj varchar, out severitate integer, varchar, varchar, varchar, varchar) as $$
	select * from sectiune('GoodsDescriptionP', array[$1, $2, $3, $4]) $$ language sql;
create function insert_ImportInformation(out mesaj varchar, out severitate integer, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar, varchar) as $$
	select * from sectiune('ImportInformation', array[$1, $2, $3, $4, $5, $6, $7, $8, $9, $10, $11]) $$ language sql;
create function insert_Supplier(out mesaj varchar, out severitate integer, varchar, varchar, varchar, varchar) as $$
	select * from sectiune('Supplier', array[$1, $2, $3, $4]) $$ language sql;
create function insert_GoodsDescriptionI(out mesaj varchar, out severitate integer, varchar, varchar, varchar, varchar) as $$
	select * from sectiune('GoodsDescriptionI', array[$1, $2, $3, $4]) $$ language sql;
create function insert_ApSpDeclContrib(out mesaj varchar, out severitate integer, varchar, varchar, varchar) as $$
	select * from sectiune('ApSpDeclContrib', array[$1, $2, $3]) $$ language sql;
create function insert_DocumentCopy(out mesaj varchar, out severitate integer, varchar, varchar, varchar) as $$
	insert into ro_documentcopy (id_dedoc, filetype, filename, filedescription) values (xxhub(), $1, $2, $3);
	select null::varchar, 0 $$ language sql;
create function delete_all(out mesaj varchar, out severitate integer, bigint, bigint) as $$
	delete from sectiuni where id_dedoc = $1 and baza = 'XXHUB';
	delete from ro_documentcopy where id_dedoc = $1;
	select null::varchar, 0 $$ language sql;
