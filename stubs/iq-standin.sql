-- Stand-in for the Sybase IQ server that IQMonitor watches, which no machine here has: MariaDB
-- answers the monitor's own SQL (connection_property, sp_iqconnection, sp_iqmpxddldropconn)
-- from its real connections. Loaded by iq-standin.sh.
CREATE DATABASE IF NOT EXISTS iq;
USE iq;

CREATE OR REPLACE FUNCTION connection_property(prop VARCHAR(64)) RETURNS BIGINT NOT DETERMINISTIC
  RETURN IF(prop = 'Number', CONNECTION_ID(), NULL);

-- the wrapping select keeps the aliases as the result set's column names
CREATE OR REPLACE PROCEDURE sp_iqconnection() SQL SECURITY DEFINER
  SELECT * FROM (SELECT ID AS ConnHandle, USER AS Userid, HOST AS NodeAddr, COMMAND AS ReqType,
                        TIME AS LastIdle
                   FROM information_schema.PROCESSLIST WHERE COMMAND <> 'Daemon') t
   ORDER BY ConnHandle;

CREATE OR REPLACE PROCEDURE sp_iqmpxddldropconn(IN connid BIGINT) SQL SECURITY DEFINER
  KILL CONNECTION connid;

CREATE USER IF NOT EXISTS 'isl'@'127.0.0.1' IDENTIFIED BY 'isl';
GRANT EXECUTE ON iq.* TO 'isl'@'127.0.0.1';
