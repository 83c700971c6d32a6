-- Least data to log in (user ADMIN, password admin) and use the forms. Loaded after schema.sql.
INSERT INTO system (SystemID) VALUES (1);
INSERT INTO settings (SettingsID, SmtpHost, SmtpPort, SenderEmail) VALUES (1, 'localhost', 2525, 'erp@localhost');
INSERT INTO site (SiteCode, SiteName) VALUES ('01', 'Main Site');
INSERT INTO area (AreaCode, AreaName) VALUES ('01', 'Main Company');
INSERT INTO usergroup (GroupCode) VALUES ('ADMIN');
INSERT INTO user (UserCode, Password, FirstName, LastName, GroupCode, SiteCode) VALUES ('ADMIN', 'admin', 'Admin', 'Administrator', 'ADMIN', '01');
INSERT INTO currency (CurrencyCode, CurrencyDesc, ExchangeRate) VALUES ('PHP', 'Philippine Peso', 1), ('USD', 'US Dollar', 56), ('YEN', 'Japanese Yen', 0.37);
INSERT INTO series (SeriesCode, SeriesLength, LastSeries) VALUES ('LC-', 8, 0), ('IC-', 8, 0), ('I-', 8, 0), ('E-', 8, 0);
-- Document numbers are series rows keyed by SeriesCode + site + yy, created on first use (BaseTransaction).
INSERT INTO transactiontype (TypeCode, SeriesCode) VALUES
  ('DR', 'DR'), ('DRT', 'DRT'), ('IV', 'IV'), ('MN', 'MN'),
  ('SI', 'SI'), ('ADJ', 'ADJ'), ('RR', 'RR'), ('MRR', 'MRR'),
  ('EXP', 'EXP'), ('IQT', 'IQT'), ('ISO', 'ISO'), ('IDR', 'IDR'),
  ('ESI', 'ESI'), ('ESO', 'ESO'), ('EADJ', 'EADJ');
INSERT INTO accesscode (AccessCode)
  SELECT CONCAT(t.title, s.suffix) FROM
    (SELECT 'Customers - Local' title UNION ALL SELECT 'Customers - Imported' UNION ALL SELECT 'Item Groups' UNION ALL SELECT 'Export Item Groups'
     UNION ALL SELECT 'Item Classes' UNION ALL SELECT 'Sales Orders' UNION ALL SELECT 'Export Quotations' UNION ALL SELECT 'Export Sales Orders'
     UNION ALL SELECT 'Export DRs' UNION ALL SELECT 'Export Stock In' UNION ALL SELECT 'Export Stock Out' UNION ALL SELECT 'Export Adjustments'
     UNION ALL SELECT 'Collections' UNION ALL SELECT 'Supplier Payments' UNION ALL SELECT 'Vouchers' UNION ALL SELECT 'EWT'
     UNION ALL SELECT 'Purchase Requests' UNION ALL SELECT 'Canvass Report' UNION ALL SELECT 'Deliveries' UNION ALL SELECT 'Export Inventory') t
  CROSS JOIN
    (SELECT '' suffix UNION ALL SELECT ' - Edit' UNION ALL SELECT ' - Approve' UNION ALL SELECT ' - Print' UNION ALL SELECT ' - Delete'
     UNION ALL SELECT ' - Edit Approved' UNION ALL SELECT ' - Discounts') s;
INSERT INTO usergroupaccess (GroupCode, AccessCode, Status) SELECT 'ADMIN', AccessCode, 'A' FROM accesscode;
