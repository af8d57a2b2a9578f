package app.privomex.privomex.schema
